package com.galvevik.socialdance.controller;

import android.content.Context;

import com.galvevik.socialdance.base.BaseActivity;

import java.io.File;

public enum RecordController {

    INSTANCE();

    /**
     * 各録音ファイル削除
     */
    public static void deleteFile(BaseActivity ctx, String filename){

        try {
            File file = new File(ctx.getFilesDir().getPath(),filename);
            file.delete();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 録音ファイルパス取得
     */
    public static File getFilePath(Context context, String fileName){
        File file = new File(context.getFilesDir().getPath(), fileName);
        return file;
    }
}
