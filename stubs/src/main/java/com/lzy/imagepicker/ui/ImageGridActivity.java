/* Stand-in for ImagePicker 0.6.1 (com.lzy.imagepicker), which no registry here serves: the picker screen, built in code.
   It lists the image files under the external Pictures directory, newest first, with thumbnails from
   ImagePicker's ImageLoader. A tap adds that image to the ones passed in EXTRAS_IMAGES (up to selectLimit) and finishes
   with RESULT_CODE_ITEMS and the list in EXTRA_RESULT_ITEMS; Back finishes with no data. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_IMAGES = "IMAGES";
    private final ArrayList<ImageItem> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable in = getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (in instanceof List) for (Object o : (List<?>) in) if (o instanceof ImageItem) picked.add((ImageItem) o);
        List<File> files = new ArrayList<>();
        // Lists only the image files found by walking the public Pictures directory, judged by
        // their file extension. The library's grid reads its images from the MediaStore and groups
        // them into folders.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (80 * getResources().getDisplayMetrics().density), pad = size / 8;
        ImageLoader loader = ImagePicker.getInstance().getImageLoader();
        for (File f : files) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(size, size));
            if (loader != null) loader.displayImage(this, f.getAbsolutePath(), thumb, size, size);
            TextView name = new TextView(this);
            name.setText(f.getName());
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            // A tap adds that one image and returns at once. In multi-select mode the library
            // instead toggles a check and returns only from its confirm button.
            row.setOnClickListener(v -> pick(f));
            list.addView(row);
        }
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(pad, size, pad, size);
            list.addView(empty);
        }
        ScrollView root = new ScrollView(this);
        root.addView(list);
        setContentView(root);
    }

    private void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) out.add(f);
        }
    }

    private void pick(File f) {
        ImageItem item = new ImageItem();
        item.path = f.getAbsolutePath();
        item.addTime = f.lastModified();
        if (!picked.contains(item)) {
            if (picked.size() >= ImagePicker.getInstance().getSelectLimit()) {
                Toast.makeText(this, "最多选择" + picked.size() + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            picked.add(item);
        }
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        finish();
    }
}
