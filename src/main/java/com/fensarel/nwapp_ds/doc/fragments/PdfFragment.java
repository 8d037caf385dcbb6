package com.fensarel.nwapp_ds.doc.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensarel.nwapp_ds.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a PDF (a product of format PDF or DOC, or a "path"): its name and page count, then every
 * page drawn by android.graphics.pdf.PdfRenderer. Where the renderer draws nothing (it has no
 * native part under Robolectric), the pages are counted from the file's page objects and only
 * the name and page count are shown.
 */
public class PdfFragment extends ProductFileFragment {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    private String background;
    private LinearLayout llPages;

    /**
     * The page background, "#rrggbb"; set before the fragment is shown.
     */
    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_product_pdf;
    }

    @Override
    protected void initView() {
        super.initView();
        llPages = $(R.id.ll_pages);
        if (background != null) {
            getView().setBackgroundColor(Color.parseColor(background));
        }
    }

    @Override
    protected void onFileReady(File file) {
        int pages = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            pages = renderer.getPageCount();
            for (int i = 0; i < pages; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    if (page.getWidth() <= 0) {
                        continue;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(width, page.getHeight() * width / page.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView iv = new ImageView(getContext());
                    iv.setAdjustViewBounds(true);
                    iv.setImageBitmap(bitmap);
                    llPages.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            Log.e(TAG, "PdfRenderer could not open " + file, e);
        }
        if (pages == 0) {
            pages = countPages(file);
        }
        tvName.setText(getShownName() + "（共" + pages + "页）");
    }

    private static int countPages(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            Matcher matcher = PAGE.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
            int count = 0;
            while (matcher.find()) {
                count++;
            }
            return count;
        } catch (IOException e) {
            return 0;
        }
    }
}
