/*
 * Search entry screen, where the user types a query or picks one from the recent queries stored in
 * the RECENT_QUERY table. Submitting from the keyboard stores the query in
 * GSController.INSTANCE.query and as a new table row, then opens ActivitySearch, which reads that
 * shared query for its title. loadData rebuilds mSearchList from the table; it runs at start and
 * after each submit. Tapping a row copies its text into the box, and the row's delete button is
 * handed to CommonListener.
 */
package com.galvevik.socialdance.main;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.model.RecentSearchModel;

import java.util.ArrayList;

public class ActivitySearchFront extends BaseActivity implements View.OnClickListener {

    public BaseRecylclerAdapter mAdapter = null;
    public final ArrayList mSearchList = new ArrayList();
    public EditText etSearch;

    /**
     * Needs mAdapter to be set first. Reads every row with no sort order, so rows appear in
     * whatever order the cursor returns them. Database errors are swallowed, leaving the list
     * filled only up to the failure.
     */
    public final void loadData() {
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        try {
            mSearchList.clear();
            handler.openSQLite(this);
            Cursor cursor = handler.getReadable().query("RECENT_QUERY", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                RecentSearchModel model = new RecentSearchModel();
                model.title = cursor.getString(cursor.getColumnIndex("recent_query"));
                mSearchList.add(model);
            }
            cursor.close();
        } catch (Exception e) {}
        // The empty label is visible only when no query was read.
        findViewById(R.id.tvEmpty).setVisibility(mSearchList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restartApp();
            return;
        }
        setBaseContentView(R.layout.activity_search_front);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearchDel).setOnClickListener(this);
        etSearch = findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 키보드에서 검색 탭했을 때
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action id, not only the search key. Surrounding spaces are
                // trimmed, so "  salsa " is saved and searched as "salsa". An empty box is also
                // saved and searched.
                String query = v.getText().toString().trim();
                GSController.INSTANCE.query = query;
                SQLiteHandler handler = SQLiteHandler.INSTANCE;
                try { // 최근 키워드에 저장함
                    handler.openSQLite(ActivitySearchFront.this);
                    ContentValues values = new ContentValues();
                    values.put("recent_query", query);
                    // The row is saved before ActivitySearch opens, so the loadData call that
                    // follows already lists this query.
                    handler.getWritable().insert("RECENT_QUERY", null, values);
                } catch (Exception e) {}
                startBaseActivity(new Intent(ActivitySearchFront.this, ActivitySearch.class));
                loadData();
                // Returning true consumes the action, so the editor's default handling for it does
                // not run.
                return true;
            }
        });

        RecyclerView rvSong = findViewById(R.id.rvSong);
        rvSong.setLayoutManager((new LinearLayoutManager(this)));
        mAdapter = new BaseRecylclerAdapter(this, BaseRecylclerAdapter.TYPE.RECENT_SEARCH, mSearchList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String btnNm) {
                // The delete icon removes the query (CommonListener case 20); a tap fills the box.
                if ("삭제".equals(btnNm)) {
                    // The position is passed on unchanged, so it must index mSearchList as
                    // currently shown.
                    new CommonListener(20, ActivitySearchFront.this).onItemClick(position, btnNm);
                    return;
                }
                String query = ((RecentSearchModel) mSearchList.get(position)).title;
                etSearch.setText(query);
                // Puts the cursor after the copied text so the user can keep typing or submit it
                // straight away.
                etSearch.setSelection(query.length());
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
            case R.id.ivBack: finish(); break;
            // Only empties the box; the saved recent queries are left in the table.
            case R.id.ivSearchDel: etSearch.setText(""); break;
        }
    }
}
