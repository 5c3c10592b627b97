/*
 * Manages recording files kept in the app's internal files directory: it lists .wav takes as
 * RecordModel items, deletes takes by name, and resolves a name to its File. Each method is static
 * and takes the context to use.
 */
package com.galvevik.socialdance.controller;

import android.content.Context;
import android.os.Build;

import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.model.RecordModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public enum RecordController {

    INSTANCE();

    /**
     * 各録音ファイル削除
     */
    public static void deleteFile(BaseActivity ctx, String filename){

        try {
            // A missing file makes delete return false without throwing, and that result is
            // ignored.
            File file = new File(ctx.getFilesDir().getPath(),filename);
            file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 녹음 파일 목록: clears the list, then adds a RecordModel for each ".wav" take in the files
     * directory (the score-only "dummy" take is skipped), ordered by file name.
     */
    public static void getRecordList(BaseActivity ctx, ArrayList list) {
        list.clear();

        File[] files = ctx.getFilesDir().listFiles();
        // listFiles returns null when the directory cannot be read; the list is then left empty.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (name.endsWith(".wav") && !name.equals("dummy")) {
                list.add(new RecordModel(name));
            }
        }

        // Sorting by title happens only on API 24 and up. On older devices the list keeps
        // listFiles order, which is unspecified.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.sort(new Comparator<RecordModel>() {
                @Override
                public int compare(RecordModel rec1, RecordModel rec2) {
                    return rec1.title.compareTo(rec2.title);
                }
            });
        }
    }

    /**
     * 録音ファイルパス取得
     */
    public static File getFilePath(Context context, String fileName){
        // It only builds the path; the file is neither created nor checked for existence.
        File file = new File(context.getFilesDir().getPath(), fileName);
        return file;
    }
}
