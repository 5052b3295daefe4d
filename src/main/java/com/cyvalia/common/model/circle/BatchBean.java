/*
 * Collects circle ids to follow (add) and unfollow (del) for one batch request.
 */
package com.cyvalia.common.model.circle;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子批量关注、取消关注Bean
 */

public class BatchBean {
    List<String> add;
    List<String> del;

    public BatchBean() {
    }

    public BatchBean(List<String> add, List<String> del) {
        this.add = add;
        this.del = del;
    }

    /**
     * 添加单项
     */
    public void setSingleAdd(String circleId) {
        // Null ids are skipped, and the list is created on first use, so add or del stays null
        // until an id is given. A repeated id is stored twice. setSingleDel works the same way.
        if (circleId != null) {
            if (add == null) add = new ArrayList<>();
            add.add(circleId);
        }
    }

    /**
     * 删除单项
     */
    public void setSingleDel(String circleId) {
        if (circleId != null) {
            if (del == null) del = new ArrayList<>();
            del.add(circleId);
        }
    }

    /**
     * 获取关注列表
     */
    public List<String> getAdd() {
        return add;
    }

    public void setAdd(List<String> add) {
        this.add = add;
    }

    /**
     * 获取删除列表
     */
    public List<String> getDel() {
        return del;
    }

    public void setDel(List<String> del) {
        this.del = del;
    }
}
