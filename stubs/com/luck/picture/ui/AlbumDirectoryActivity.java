// Stand-in for PictureSelector 1.x's AlbumDirectoryActivity: lists the images in the device's DCIM and Pictures
// folders (newest first); tapping one returns its path in the "outputList" extra to the caller's request 88.
package com.luck.picture.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumDirectoryActivity extends Activity {
    public static final int REQUEST_IMAGE = 88;
    public static final String REQUEST_OUTPUT = "outputList";

    public static void startPhoto(Activity activity, int type, int copyMode, int maxSelectNum, int selectMode,
                                  boolean showCamera, boolean enablePreview, boolean enableCrop, boolean isPreviewVideo) {
        Intent intent = new Intent(activity, AlbumDirectoryActivity.class)
                .putExtra("type", type).putExtra("copyMode", copyMode).putExtra("maxSelectNum", maxSelectNum)
                .putExtra("selectMode", selectMode).putExtra("showCamera", showCamera).putExtra("enablePreview", enablePreview)
                .putExtra("enableCrop", enableCrop).putExtra("isPreviewVideo", isPreviewVideo);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<File> images = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), images);
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> paths = new ArrayList<>();
        for (File f : images) paths.add(f.getAbsolutePath());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>(Collections.singletonList(paths.get(position)));
            setResult(RESULT_OK, new Intent().putExtra(REQUEST_OUTPUT, picked));
            finish();
        });
        setContentView(list);
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) collect(f, out);
            else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) out.add(f);
        }
    }
}
