/*
 * Binds FileInfo items to rows with the file name and an icon picked from the file extension.
 */
package net.nordazo.newspaper.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.model.FileInfo;

public class MyPlatformDetailsAdapter extends BaseQuickAdapter<FileInfo, BaseViewHolder> {

    public MyPlatformDetailsAdapter(int layoutResId, @Nullable List<FileInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FileInfo item) {
        helper.setText(R.id.tv_title, item.getName());
        if (item.getExt()!=null){
            // Matching is exact and case-sensitive: "pdf" gets the file_pdf icon and "docx" the
            // file_word icon, while "PDF" or "xls" fall through to the generic icon.
            switch (item.getExt()){
                case "pdf":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.file_pdf);
                    break;
                case "doc":
                case "docx":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.file_word);
                    break;
                case "ppt":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.file_ppt);
                    break;
                case "jpg":
                case "png":
                case "jpeg":
                    helper.setImageResource(R.id.iv_pic, R.mipmap.file_pic);
                    break;
                default:
                    helper.setImageResource(R.id.iv_pic, R.mipmap.file_other);
                    break;
            }
        }else {
            // A missing extension also gets the generic icon; the null check is needed because
            // switching on a null string throws NullPointerException.
            helper.setImageResource(R.id.iv_pic, R.mipmap.file_other);
        }
    }
}
