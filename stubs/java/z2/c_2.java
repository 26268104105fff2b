// Stand-in for the Google Mobile Ads next-gen SDK's loaded banner ad (z2.c_2, BannerAd; not served
// by Maven Central): the stand-in never loads a banner, so nothing implements it.
package z2;

public interface c_2 {
    void setAdEventCallback(d_2 callback);
}
