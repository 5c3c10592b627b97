/*
 * Shows the songs saved under one playlist folder and lets the user play, queue or delete them.
 * The songs are read from the PL_FILE table by folder_name. onCreate reads the folder name from
 * the intent, builds the adapter over mFilesList, then calls loadData, which refills that same
 * list from the database and refreshes the adapter. Row buttons and header buttons write into
 * GSController's shared reserve list and firstSingItem, so this screen feeds the same queue that
 * the other screens read.
 */
package com.galvevik.socialdance.main;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;

public class ActivityMyPLDetail extends BaseActivity implements View.OnClickListener {

    public BaseRecylclerAdapter mAdapter = null;
    /**
     * Backing list handed to the adapter. loadData clears and refills it in place rather than
     * replacing it, because the adapter keeps this exact reference.
     */
    public final ArrayList mFilesList = new ArrayList();
    /**
     * Alias of GSController.INSTANCE.mReservedList, not a copy, so anything added here is seen by
     * every screen holding that list.
     */
    public ArrayList mReservedList;
    public String folderName;

    /**
     * Must run after mAdapter is set, since it ends with notifyDataSetChanged. A failed query is
     * caught and printed, which leaves whatever rows were read before the failure; the adapter is
     * still refreshed.
     */
    public final void loadData() {
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        try {
            mFilesList.clear();
            handler.openSQLite(this);
            Cursor cursor = handler.getReadable()
                    .rawQuery("select * from PL_FILE where folder_name=?", new String[]{String.valueOf(folderName)});
            while (cursor.moveToNext()) {
                YTModel model = new YTModel();
                model.thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
                model.videoUrl = cursor.getString(cursor.getColumnIndex("video_url"));
                model.title = cursor.getString(cursor.getColumnIndex("title"));
                model.plFolderNm = cursor.getString(cursor.getColumnIndex("folder_name"));
                mFilesList.add(model);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the screen is recreated from saved state, it hands off to restartApp and returns
        // before the layout and adapter are set up.
        if (savedInstanceState != null) {
            restartApp();
            return;
        }
        setBaseContentView(R.layout.activity_my_pl_detail);

        folderName = getIntent().getStringExtra("folderName");
        mReservedList = GSController.INSTANCE.mReservedList;

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivAllPlay).setOnClickListener(this);
        findViewById(R.id.ivAllAdd).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(folderName);

        RecyclerView rvSong = findViewById(R.id.rvSong);
        rvSong.setLayoutManager((new LinearLayoutManager(this)));
        mAdapter = new BaseRecylclerAdapter(this, BaseRecylclerAdapter.TYPE.PL_FILES, mFilesList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String btnNm) {
                YTModel searchItem = (YTModel) mFilesList.get(position);
                switch (btnNm) {
                    case "시작":
                        GSController.INSTANCE.firstSingItem = searchItem;
                        showAdIfAvailable();
                        break;
                    case "예약":
                        GSController.INSTANCE.mReservedList.add(searchItem);
                        showAlert(getString(R.string.dialog_reserved));
                        break;
                    case "삭제":
                        SQLiteHandler handler = SQLiteHandler.INSTANCE;
                        // Deletes by folder and video URL together. The same video saved in other
                        // folders is kept, while every row of it in this folder is removed.
                        String[] args = {folderName, searchItem.videoUrl};
                        try {
                            handler.openSQLite(ActivityMyPLDetail.this);
                            handler.getWritable().delete("PL_FILE", "folder_name=? and video_url=?", args);
                        } catch (Exception e) {}
                        loadData(); // 리스트 새로고침
                        break;
                }
            }

            @Override
            public void onItemClick(int position, int topPosition, String btnNm) {

            }
        });
        rvSong.setAdapter(mAdapter);

        loadData();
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
            case R.id.ivAllAdd:
                // Appends every song of the folder to the end of the shared queue. Songs already
                // queued stay, so the same song can appear more than once.
                mReservedList.addAll(mFilesList);
                showAlert("전체 예약되었습니다.");
                break;
            case R.id.ivAllPlay:
                if (mFilesList.size() > 0) {
                    mReservedList.addAll(mFilesList);
                    // Plays the head of the whole queue, which is this folder's first song only if
                    // the queue was empty. Example: queue [A] and folder [B, C] give queue [A, B,
                    // C]; A becomes firstSingItem and [B, C] stay queued.
                    GSController.INSTANCE.firstSingItem = (YTModel) mReservedList.get(0);
                    mReservedList.remove(0);
                    showAdIfAvailable();
                }
                break;
        }
    }
}
