// Stand-in for the Google Mobile Ads next-gen SDK's banner event callback (z2.d_2, not served by
// Maven Central): e() = the banner made an impression.
package z2;

public interface d_2 {
    void e();
}
