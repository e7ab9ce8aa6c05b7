package com.acme.travelbox.chat.util;

import android.text.TextUtils;

import com.acme.travelbox.util.PreferenceUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The chat groups whose messages raise no notification ("do not disturb"). The ids are kept in
 * memory and saved as a comma-separated list in PreferenceUtil's block list; the block-all flag
 * silences every group.
 */
public class MsgBlockCache {

    private final Set<String> mBlockedIds = new LinkedHashSet<>();

    public MsgBlockCache() {
        String saved = PreferenceUtil.getInstance().getBlockList();
        if (!TextUtils.isEmpty(saved)) {
            mBlockedIds.addAll(Arrays.asList(saved.split(",")));
        }
    }

    public synchronized void add(String groupId) {
        if (mBlockedIds.add(groupId)) {
            save();
        }
    }

    public synchronized void remove(String groupId) {
        if (mBlockedIds.remove(groupId)) {
            save();
        }
    }

    public synchronized boolean isInBlockList(String groupId) {
        return mBlockedIds.contains(groupId);
    }

    /**
     * True when this group is in the list or all groups are blocked.
     */
    public synchronized boolean isBlocked(String groupId) {
        return PreferenceUtil.getInstance().isBlockAll(false) || mBlockedIds.contains(groupId);
    }

    private void save() {
        PreferenceUtil.getInstance().setBlockList(TextUtils.join(",", mBlockedIds));
    }
}
