package cn.ixrevel.drmonline.fragment;

import butterknife.ButterKnife;

/**
 * BaseFragment itself binds no views; subclasses' binders extend this one and call super.
 */
public class BaseFragment$$ViewBinder<T extends cn.ixrevel.drmonline.fragment.BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
