package com.zenlanor.security.junk;

import java.util.List;

/**
 * 忽略列表需要显示的内容
 */
public class IgnoreListGroupModel {
    /**
     * title名字
     */
    private String mTitle;

    /**
     * 忽略的文件列表
     */
    private List<JunkBase> mChildList;

    /**
     * 是否展开
     */
    private boolean mIsExpand = true;

    /**
     * 获取标题
     * 
     * @return 标题
     */
    public String getTitle() {
        // Null until setTitle is called.
        return mTitle;
    }

    /**
     * 设定标题
     * 
     * @param title
     * "String" 标题
     * @return void
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * 获取忽略的文件列表
     * 
     * @return 忽略的文件列表
     */
    public List<JunkBase> getChildList() {
        // May be null; use getChildCount for a null-safe size.
        return mChildList;
    }

    /**
     * 设置忽略的文件列表
     * 
     * @param childList
     * "List<JunkBase>" 忽略的文件列表
     * @return void
     */
    public void setChildList(List<JunkBase> childList) {
        // Keeps the given list itself, so later changes by the caller show up here.
        this.mChildList = childList;
    }

    /**
     * 获取忽略的文件列表元素数量
     * 
     * @return int 元素数量
     */
    public int getChildCount() {
        // A null list counts as zero children.
        return mChildList == null ? 0 : mChildList.size();
    }

    /**
     * 设置折叠展开状态
     * 
     * @param isExpand
     * "boolean" true 展开
     * false 折叠
     * @return void
     */
    public void setIsExpand(boolean isExpand) {
        this.mIsExpand = isExpand;
    }

    /**
     * 获取折叠展开状态
     * 
     * @return boolean true 展开
     * false 折叠
     */
    public boolean isExpand() {
        // Groups start expanded until setIsExpand(false) is called.
        return mIsExpand;
    }
}
