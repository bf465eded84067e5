/*
 * Fills the eight view fields of a GridAdapter row holder from the row view given as source, and
 * clears them again on unbind. Every id is required, including course-only ones such as iv_head
 * and tv_price. Both row layouts the adapter inflates must therefore contain all eight ids, or
 * binding stops with an error.
 */
package cn.ixrevel.drmonline.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixrevel.drmonline.R;

public class SearchFragment$GridAdapter$ViewHolder$$ViewBinder<T extends SearchFragment.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the declared field type, so a view of another class under this id fails
    // here with the quoted field name.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.txt_person_num, "field 'txt_person_num'");
    target.txt_person_num = finder.castView(view, R.id.txt_person_num, "field 'txt_person_num'");
    view = finder.findRequiredView(source, R.id.ll_list, "field 'll_list'");
    target.ll_list = finder.castView(view, R.id.ll_list, "field 'll_list'");
    view = finder.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    target.ll_text = finder.castView(view, R.id.ll_text, "field 'll_text'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields releases the holder's references to the row views.
    target.iv_head = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tv_price = null;
    target.txt_person_num = null;
    target.ll_list = null;
    target.ll_text = null;
    target.text = null;
  }
}
