package work;

import android.os.Bundle;

/**
 * The state of one background job (a sound download) and the data it handed back.
 */
public class WorkStatus {
    public enum State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }

    private final State state;
    private final Bundle outputData;

    public WorkStatus(State state, Bundle outputData) {
        this.state = state;
        this.outputData = outputData;
    }

    public State getState() {
        return state;
    }

    /**
     * The job's output, or null when it handed back none.
     */
    public Bundle getOutputData() {
        return outputData;
    }
}
