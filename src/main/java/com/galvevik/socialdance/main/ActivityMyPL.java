/*
 * Lists the user's playlist folders from SQLite and lets the user create, rename, delete and open
 * them. loadData refills mFolderList through SQLiteHandler, sets each folder's file count and
 * refreshes the adapter; it runs after each change and on restart. The "상세" action opens the
 * folder's detail screen, or, when GSController holds an item left by ActivityMain, files that
 * item into the tapped folder and clears it. When recreated from saved state, the activity calls
 * restartApp and builds nothing.
 */
package com.galvevik.socialdance.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.dialog.PLMakeDialog;
import com.galvevik.socialdance.dialog.PLRenameDialog;
import com.galvevik.socialdance.model.PLFolderModel;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;

public class ActivityMyPL extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null unless onCreate builds the list, which onRestart checks before reloading.
     */
    public BaseRecylclerAdapter mAdapter = null;
    /**
     * Passed to getPLFolder to be filled and given to the adapter as its data, so a reload
     * followed by notifyDataSetChanged shows the new folders.
     */
    public final ArrayList<PLFolderModel> mFolderList = new ArrayList<>();

    @Override
    public void onUpdateUI(int workId, int status, String message, String contents) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            restartApp();
        } else {
            setBaseContentView(R.layout.activity_my_pl);

            findViewById(R.id.btn_make).setOnClickListener(this);
            findViewById(R.id.btn_close).setOnClickListener(this);

            /*폴더 정보*/
            RecyclerView rv = findViewById(R.id.rv);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(layoutManager);

            // Row actions arrive through the second onItemClick as a function name; the position,
            // id and title overload does nothing here.
            mAdapter = new BaseRecylclerAdapter(ActivityMyPL.this, BaseRecylclerAdapter.TYPE.PL_FOLDER, mFolderList, new ListOnItemClickListener() {
                @Override
                public void onItemClick(int position, int id, String title) {

                }

                @Override
                public void onItemClick(int position, String funcNm) {
                    PLFolderModel item = mFolderList.get(position);
                    SQLiteHandler sh = SQLiteHandler.INSTANCE;
                    switch (funcNm) {
                        case "상세":
                            YTModel plFile = GSController.INSTANCE.addPlFile;
                            // No pending item means a plain tap, which opens the detail screen for
                            // this folder name.
                            if (plFile == null) {
                                startBaseActivity(new Intent(ActivityMyPL.this, ActivityMyPLDetail.class).putExtra("folderName", item.title));
                            } else {
                                // The folder name is set on the shared item before insertion;
                                // insertPLFile returns false for a song already there, so the list
                                // reloads only after a real insert.
                                plFile.plFolderNm = item.title;
                                boolean isAdd = sh.insertPLFile(ActivityMyPL.this, plFile);
                                if (isAdd) {
                                    loadData();
                                }
                                showAlert(isAdd ? "플레이리스트에 담았습니다." : "이미 추가된 노래입니다.");
                                // Cleared whatever the insert result, so one item is filed per
                                // visit and the next tap opens the detail screen.
                                GSController.INSTANCE.addPlFile = null;
                            }
                            break;
                        case "삭제":
                            /*폴더 삭제*/
                            sh.deletePLFolder(ActivityMyPL.this, item.title);
                            loadData();
                            break;
                        case "이름변경":
                            new PLRenameDialog(ActivityMyPL.this, new PLRenameDialog.DialogGeneralListener() {
                                @Override
                                public void onPositiveButtonClick(String result) {
                                    // Null or empty names are rejected before the database is
                                    // touched; renamePLFolder returns false when the new name is
                                    // taken.
                                    if (TextUtils.isEmpty(result)) {
                                        showAlert("이름을 입력해주세요.");
                                    } else {
                                        if (sh.renamePLFolder(ActivityMyPL.this, item.title, result)) {
                                            loadData();
                                        } else {
                                            showAlert("동일한 이름이 있습니다. 다시 변경해 주세요.");
                                        }
                                    }
                                }

                                @Override
                                public void onNegativeButtonClick() {
                                }
                            }).show();
                            break;
                    }
                }
            });
            rv.setAdapter(mAdapter);

            loadData();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Skips the reload when onCreate took the restart path, since mAdapter is still null then.
        if (mAdapter != null) {
            loadData();
        }
    }

    /*폼데이터 갱신*/
    public void loadData() {
        // The reload runs one folder query plus one count query per folder; three folders means
        // four queries.
        SQLiteHandler sh = SQLiteHandler.INSTANCE;
        /*목록 갱신*/
        sh.getPLFolder(ActivityMyPL.this, mFolderList);
        /*하위 파일 카운트*/
        for (int i = 0; i < mFolderList.size(); i++) {
            mFolderList.get(i).fileCnt = sh.getPLFileCnt(ActivityMyPL.this, mFolderList.get(i).title);
        }

        // Called once after all counts are set, so the rows never show a folder without its count.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;

            case R.id.btn_make:
                new PLMakeDialog(ActivityMyPL.this, new PLMakeDialog.DialogGeneralListener() {
                    @Override
                    public void onPositiveButtonClick(String result) {
                        // Same handling as rename: empty names get a prompt, and makePLFolder
                        // returning false means the name already exists.
                        if (TextUtils.isEmpty(result)) {
                            showAlert("이름을 입력해주세요.");
                        } else {
                            if (SQLiteHandler.INSTANCE.makePLFolder(ActivityMyPL.this, result)) {
                                loadData();
                            } else {
                                showAlert("동일한 이름이 있습니다. 다시 만들어 주세요.");
                            }
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).show();
                break;
        }
    }
}
