/*
 * Handles the search key of a search field on two screens. On the play screen it saves the query,
 * shows it in the header, swaps the search icon for the exit icon and refreshes the search pages.
 * On the search front screen it saves the query and opens ActivitySearch. Both paths save the text
 * through SQLiteHandler.INSTANCE.insertRecentQuery and publish it in GSController.INSTANCE.query,
 * which the rest of the screen code reads.
 */
package com.galvevik.socialdance.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;

    // 검색창 완료 키 처리 (0: 재생 화면, 그 외: 검색 첫 화면)
    public final class SearchActionListener implements TextView.OnEditorActionListener {
        /**
         * 0 means activity is an ActivityPlay; any other value means an ActivitySearchFront. The
         * casts below rely on this.
         */
        public final int type;
        public final BaseActivity activity;

        public SearchActionListener(BaseActivity activity, int type) {
            this.type = type;
            this.activity = activity;
        }

        @Override
        public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            SQLiteHandler handler = SQLiteHandler.INSTANCE;
            // Stays false for any action other than IME_ACTION_SEARCH, so the method returns false
            // and the editor's default handling still runs.
            boolean handled = false;
            // Both branches consume the search key even when the text is empty, and ignore other
            // actions.
            switch (type) {
                case 0:
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ActivityPlay activityPlay = (ActivityPlay) activity;
                        String queryText = activityPlay.etSearch.getText().toString();
                        // TextUtils.isEmpty only rejects null or zero length, so a query of only
                        // spaces passes and is stored.
                        if (!TextUtils.isEmpty(queryText)) {
                            handler.insertRecentQuery(activityPlay, queryText);
                            // This must come before the header update, which reads the query back
                            // from GSController; moved after it, the header would show the
                            // previous query.
                            GSController.INSTANCE.query = queryText;
                            activityPlay.addLogging("searchWord", queryText);
                            activityPlay.imm.hideSoftInputFromWindow(activityPlay.etSearch.getWindowToken(), 0);

                            ((TextView) activityPlay.findViewById(R.id.txt_search_query)).setText(GSController.INSTANCE.query);
                            // The two icons are swapped together, so exactly one of them shows
                            // while a search is active.
                            activityPlay.findViewById(R.id.iv_search).setVisibility(View.GONE);
                            activityPlay.findViewById(R.id.iv_search_exit).setVisibility(View.VISIBLE);

                            // The pager goes back to the first page before the pages are flagged
                            // and the load is posted.
                            activityPlay.mViewPager2.setCurrentItem(0);
                            for (int i = 0; i < activityPlay.mSearchFragments.size(); i++) {
                                // The cast requires every entry of mSearchFragments to be a
                                // BaseFragment.
                                BaseFragment fragment = (BaseFragment) activityPlay.mSearchFragments.get(i);
                                fragment.isRefresh = true;
                            }
                            // All search tabs are marked for refresh, then the first loads after
                            // layout through PlayLoadTask with action 0.
                            activityPlay.mViewPager2.post(new PlayLoadTask(activityPlay, 0));
                        }
                        handled = true;
                    }
                    return handled;
                default:
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // This cast is safe only while type is not 0, as the field comment
                        // requires.
                        ActivitySearchFront front = (ActivitySearchFront) activity;
                        String queryText = front.etSearch.getText().toString();
                        if (!TextUtils.isEmpty(queryText)) {
                            handler.insertRecentQuery(front, queryText);
                            // Runs before GSController.query is set to the new text.
                            front.loadData();
                            GSController.INSTANCE.query = queryText;
                            // The new screen gets no extras, so the query reaches it only through
                            // GSController.INSTANCE.query.
                            front.startBaseActivity(new Intent(front, ActivitySearch.class));
                        }
                        handled = true;
                    }
                    return handled;
            }
        }
    }
