package com.evrovex.diary.utils;

import android.content.Context;

import com.evrovex.diary.network.RetrofitHelperNew;
import com.evrovex.diary.network.entity.NoteDetailEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches a note's detail and hands the answer to the listener on the main thread.
 */
public class NoteUtils {

    private OnRequestNoteDetailListener mListener;

    /** The requests need no context of their own; the caller's screen is passed for symmetry with the other helpers. */
    public NoteUtils(Context context) {
    }

    public void setOnRequestNoteDetailListener(OnRequestNoteDetailListener listener) {
        mListener = listener;
    }

    /**
     * Asks the server for the note nid, as the logged-in user. A reCode other than "0" goes to
     * onFailed with the server's message.
     */
    public void requestNoteDetail(String nid) {
        Map<String, Object> params = new HashMap<>();
        params.put("nid", nid);
        params.put("uid", SPUtils.getUserId());
        RequestBody body = JSONUtils.getEncryptRequestBody(params);
        RetrofitHelperNew.getNoteApi().getNoteDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (mListener == null) {
                        return;
                    }
                    if (Utils.isServerAvailable(entity.getReCode())) {
                        mListener.onSuccess(entity);
                    } else {
                        mListener.onFailed(entity.getReMsg());
                    }
                }, throwable -> {
                    if (mListener != null) {
                        mListener.onError(throwable);
                    }
                });
    }

    public interface OnRequestNoteDetailListener {
        void onSuccess(NoteDetailEntity entity);

        void onFailed(String reMsg);

        void onError(Throwable e);
    }
}
