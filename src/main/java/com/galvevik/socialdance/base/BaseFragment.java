/*
 * Base for the app's fragments: it caches the hosting BaseActivity and the application's network
 * executor and GSManager, and forwards progress, alert and toast calls to that activity.
 * Subclasses must implement loadData and may override the empty hooks.
 */
package com.galvevik.socialdance.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvevik.socialdance.MyApplication;
import com.gsfivest.service.GSManager;

import java.util.concurrent.Executor;

/**
 * onAttach runs before onCreate, so ctx is set before any shared services are fetched.
 */
public abstract class BaseFragment extends Fragment implements HceUI{
    public BaseActivity ctx;
    protected MyApplication mApplication;
    protected GSManager mGSManager;
    public Executor mNetworkIO;
    /**
     * It starts true, and setRefresh sets it true whatever the sender.
     */
    public boolean isRefresh = true;
    
    public abstract void loadData(int qid, int code, Object value);

    public void onRestart() {
    }
    public void permissionResult(int requestCode) {
    }
    public BaseActivity getBaseActivity() {
        return ctx;
    }

    public String getTitle(int position) {
        return "NoTitle";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public  void updateAdapter(){

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any Activity host must be a BaseActivity, or the cast throws. A non-Activity context
        // leaves ctx null, and later progress or alert calls would then fail.
        if ((context instanceof Activity)) {
            ctx = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This requires the app's Application class to be MyApplication.
        mApplication = (MyApplication) getActivity().getApplication();
        mNetworkIO = mApplication.getNetworkIO();
        mGSManager = mApplication.getGSManager();
    }

    public void showProgress(){
        ctx.showProgress();
    }

    public void dismissProgress(){
        ctx.dismissProgress();
    }

    public void showAlert(int cmd, String msg){
        // Each showAlert variant clears any progress indicator first, so the alert is not shown
        // under a spinner.
        dismissProgress();
        ctx.showAlert(cmd,msg);
    }
    public void showAlert(String msg){
        dismissProgress();
        ctx.showAlert(msg);
    }

    public void showAlert(String tag, String msg, String cancelLabel, String neutralLabel, String okLabel){
        dismissProgress();
        // This variant passes 0 as the activity's command code.
        ctx.showAlert(tag, 0, msg, cancelLabel, neutralLabel, okLabel);
    }

    public void showToast(String msg){
        ctx.showToast(msg);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onPause2() {
    }

    public void setRefresh(String sender) {
        isRefresh = true;
    }
}
