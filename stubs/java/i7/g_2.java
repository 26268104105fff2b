// Stand-in for Firebase Remote Config's settings (i7.g_2) and their builder g_2.b_2, as
// DictBoxApp builds them: d(seconds) sets the minimum fetch interval, c() builds.
package i7;

public final class g_2 {
    private final long minimumFetchIntervalSeconds;

    private g_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static final class b_2 {
        private long minimumFetchIntervalSeconds;

        public b_2 d(long seconds) {
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public g_2 c() {
            return new g_2(minimumFetchIntervalSeconds);
        }
    }
}
