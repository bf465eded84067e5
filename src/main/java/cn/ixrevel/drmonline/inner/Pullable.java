package cn.ixrevel.drmonline.inner;

/**
 * 处理事件（下拉刷新和加载更多）的接口
 */
public interface Pullable
{
    /**
     * 判断下拉刷新
     */
    public boolean canPullDown();

    /**
     * 判断加载更多
     */
    public boolean canPullUp();
}
