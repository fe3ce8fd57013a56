/*
 * Fills the activity's three TextView fields from its layout and later releases them. bind looks
 * up each field's view in the given source through the Finder, and unbind sets the same fields
 * back to null.
 */
package com.belrovia.android.simpleroome.update;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrovia.android.simpleroome.R;

public class NewVersionDescActivity$$ViewBinder<T extends com.belrovia.android.simpleroome.update.NewVersionDescActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T activity, Object source)
  {
    // findRequiredView fails on a missing id instead of leaving the field null.
    activity.tv_center = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'"), R.id.tv_center, "field 'tv_center'"));
    activity.tv_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'"));
    activity.tv_desc = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'"), R.id.tv_desc, "field 'tv_desc'"));
  }

  @Override
  public void unbind(T activity)
  {
    activity.tv_center = null;
    activity.tv_title = null;
    activity.tv_desc = null;
  }
}
