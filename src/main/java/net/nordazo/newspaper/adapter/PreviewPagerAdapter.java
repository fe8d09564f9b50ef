/*
 * Pages through a list of image addresses in a ViewPager, showing each one in a zoomable PhotoView
 * loaded by Glide. Only four PhotoViews are ever created: instantiateItem takes one from the front
 * of the pool, and destroyItem clears it and returns it. A tap on a page reports its position and
 * address to an optional listener.
 */
package net.nordazo.newspaper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {

    private ArrayList<PhotoView> viewList = new ArrayList<>();
    private ArrayList<String> mImgList;
    private Context mContext;
    private OnItemClickListener mListener;

    public PreviewPagerAdapter(Context context, ArrayList<String> imgList) {
        this.mContext = context;
        // This runs after mContext is set because each PhotoView is built with it.
        createImageViews();
        this.mImgList = imgList;
    }
    private void createImageViews() {
        for (int i = 0; i < 4; i++) {
            PhotoView imageView = new PhotoView(mContext);
            imageView.setAdjustViewBounds(true);
            viewList.add(imageView);
        }
    }
    @Override
    public int getCount() {
        return mImgList == null ? 0 : mImgList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        if (object instanceof PhotoView) {
            PhotoView view = (PhotoView) object;
            // The drawable is cleared so that a pooled view does not show its old image when it is
            // reused.
            view.setImageDrawable(null);
            viewList.add(view);
            container.removeView(view);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // At most four pages may be attached at once, because an empty pool makes remove(0) throw.
        PhotoView view = viewList.remove(0);
        final String image = mImgList.get(position);
        container.addView(view);
        Glide.with(mContext).load(image).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the pages exist still
                // receives clicks.
                if (mListener != null) {
                    mListener.onItemClick(position, image);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, String imagePath);
    }
}
