package com.pellevel.hongapp.familytree.interfaces;

import com.pellevel.hongapp.familytree.model.FamilyBean;

/**
 * 家谱树点击回调
 */
public interface OnFamilyClickListener {

    /**
     * 点击了某个成员
     */
    void onFamilySelect(FamilyBean family);

    /**
     * 点击了成员的"更多"按钮（添加成员 / 查看资料）
     */
    void onAddFamilySelect(FamilyBean family);
}
