// Stand-in for the Google Mobile Ads next-gen SDK's initialization config (a3.c_2, not served by
// Maven Central) and its builder c_2.a_2: new a_2(appId).a() builds.
package a3;

public class c_2 {
    private final String applicationId;

    private c_2(String applicationId) {
        this.applicationId = applicationId;
    }

    public static class a_2 {
        private final String applicationId;

        public a_2(String applicationId) {
            this.applicationId = applicationId;
        }

        public c_2 a() {
            return new c_2(applicationId);
        }
    }
}
