package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's TagAliasCallback (the JPush client SDK is not served): told the
 * result of setting the alias and tags, code 0 on success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
