// Stand-in for the Google Mobile Ads next-gen SDK's initialization-complete listener (not served by
// Maven Central; the code passes MainActivity's AdsInitListener, so it names no type): told once
// the stand-in SDK has "initialized", which it does at once, with no ad network behind it.
package a3;

public interface InitializationListener {
    void onInitialized();
}
