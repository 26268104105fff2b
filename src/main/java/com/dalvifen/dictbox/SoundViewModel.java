package com.dalvifen.dictbox;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import work.WorkStatus;

/**
 * Carries the finished sound downloads to the screen that plays them. The download queue records
 * each one with postStatus; every live model then holds a list with that status first.
 */
public class SoundViewModel extends ViewModel {
    private static final List<SoundViewModel> liveModels = new ArrayList<>();

    private final MutableLiveData<List<WorkStatus>> workStatusList = new MutableLiveData<>();

    public SoundViewModel() {
        synchronized (liveModels) {
            liveModels.add(this);
        }
    }

    public LiveData<List<WorkStatus>> getWorkStatusList() {
        return workStatusList;
    }

    /**
     * Callable from any thread.
     */
    public static void postStatus(WorkStatus status) {
        synchronized (liveModels) {
            for (SoundViewModel model : liveModels) {
                model.workStatusList.postValue(Collections.singletonList(status));
            }
        }
    }

    @Override
    protected void onCleared() {
        synchronized (liveModels) {
            liveModels.remove(this);
        }
    }
}
