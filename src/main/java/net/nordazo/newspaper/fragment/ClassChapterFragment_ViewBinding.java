/*
 * Looks up ClassChapterFragment's rv_chapter as a CustomExpandableListView under the given view
 * and sets it back to null on unbind. The lookup is required, so a layout without it fails at
 * construction.
 */
package net.nordazo.newspaper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.nordazo.newspaper.R;
import net.nordazo.newspaper.widget.CustomExpandableListView;

public class ClassChapterFragment_ViewBinding implements Unbinder {
  private ClassChapterFragment target;

  @UiThread
  public ClassChapterFragment_ViewBinding(ClassChapterFragment target, View source) {
    this.target = target;

    target.rvChapter = Utils.findRequiredViewAsType(source, R.id.rv_chapter, "field 'rvChapter'", CustomExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassChapterFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChapter = null;
  }
}
