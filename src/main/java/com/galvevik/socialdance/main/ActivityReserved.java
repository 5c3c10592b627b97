/*
 * Shows and edits the shared reserve queue held in GSController.INSTANCE.mReservedList. The
 * adapter reads that list directly, so every change must be followed by notifyDataSetChanged and
 * chkEmptyUI to keep the rows and the empty label in step. Row actions go through CommonListener.
 * The header buttons either clear the queue or pop its head into firstSingItem before calling
 * showAdIfAvailable(true).
 */
package com.galvevik.socialdance.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;

public class ActivityReserved extends BaseActivity implements View.OnClickListener {

    public BaseRecylclerAdapter mAdapter = null;
    /**
     * Same object as GSController's queue, so clearing or removing here empties the queue for the
     * whole app.
     */
    public ArrayList mReservedList;
    public TextView tvEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance goes to restartApp and skips all setup, leaving mAdapter and
        // tvEmpty null.
        if (savedInstanceState != null) {
            restartApp();
            return;
        }
        setBaseContentView(R.layout.activity_reserved);

        mReservedList = GSController.INSTANCE.mReservedList;
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivAllPlay).setOnClickListener(this);
        findViewById(R.id.ivClear).setOnClickListener(this);
        tvEmpty = findViewById(R.id.tvEmpty);

        RecyclerView rvSong = findViewById(R.id.rvSong);
        rvSong.setLayoutManager((new LinearLayoutManager(this)));
        // 시작, 삭제 and 순서변경 are handled by CommonListener case 19.
        mAdapter = new BaseRecylclerAdapter(this, BaseRecylclerAdapter.TYPE.RESERVED, mReservedList, new CommonListener(19, this));
        rvSong.setAdapter(mAdapter);

        chkEmptyUI();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // ActivityPlay takes songs from the queue while this screen is behind it.
        mAdapter.notifyDataSetChanged();
        chkEmptyUI();
    }

    /**
     * Shows the empty label exactly when the queue has no items. It is called after each change to
     * the list and on return to this screen.
     */
    public final void chkEmptyUI() {
        tvEmpty.setVisibility(mReservedList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onUpdateUI(int resultCode, int type, String data_code, String data_json_string) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivClear:
                mReservedList.clear();
                mAdapter.notifyDataSetChanged();
                chkEmptyUI();
                break;
            case R.id.ivAllPlay:
                if (mReservedList.size() > 0) {
                    GSController.INSTANCE.firstSingItem = (YTModel) mReservedList.get(0);
                    // Removes the head so the song chosen to play first is not also left waiting
                    // in the queue.
                    mReservedList.remove(0);
                    mAdapter.notifyDataSetChanged();
                    chkEmptyUI();
                    showAdIfAvailable(true);
                }
                break;
        }
    }
}
