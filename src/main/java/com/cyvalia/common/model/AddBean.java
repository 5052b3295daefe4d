/*
 * Carries two string lists, add and del, which are set whole through the constructor or setters,
 * or built one item at a time; each list stays null until something sets it.
 */
package com.cyvalia.common.model;

import java.util.ArrayList;
import java.util.List;

public class AddBean {
    /**
     * add : ["addd","edfdfedfd"]
     * del : ["deldd","dssfdfs"]
     */

    List<String> add;
    List<String> del;

    public AddBean(List<String> add, List<String> del) {
        this.add = add;
        this.del = del;
    }

    public AddBean() {
    }

    /**
     * A null argument is ignored. Otherwise the list is created on first use, so setSingleAdd("a")
     * then setSingleAdd("b") leaves add as ["a","b"], and a list passed earlier to setAdd is
     * appended to in place.
     */
    public void setSingleAdd(String add) {
        if(add!=null){
            if(this.add==null){
                this.add=new ArrayList<String>();
            }
            this.add.add(add);
        }
    }

    public void setSingleDel(String del) {
        if(del!=null){
            if(this.del==null){
                this.del=new ArrayList<>();
            }
            this.del.add(del);
        }
    }

    public List<String> getAdd() {
        return add;
    }

    public void setAdd(List<String> add) {
        this.add = add;
    }

    public List<String> getDel() {
        return del;
    }

    public void setDel(List<String> del) {
        this.del = del;
    }
}
