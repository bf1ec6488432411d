// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api), which no registry
// serves. Written from the project's callers (constant/JPushAliasCallback, AliasResultLogger).
package cn.jpush.android.api;

import java.util.Set;

/** Told the outcome of setAlias: result 0 means the alias was set. */
public interface TagAliasCallback {
    void gotResult(int result, String alias, Set<String> tags);
}
