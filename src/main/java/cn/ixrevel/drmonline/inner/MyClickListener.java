/*
 * Callback receiving a clicked item together with its list position.
 */
package cn.ixrevel.drmonline.inner;

public interface MyClickListener<T> {

    void onClick(T t, int position);
}
