/* Stand-in for the JPush push SDK's alias/tag result callback (not the real library). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** code 0 means success; alias and tags are the values that were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
