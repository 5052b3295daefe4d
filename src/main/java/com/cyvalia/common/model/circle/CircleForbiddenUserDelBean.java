package com.cyvalia.common.model.circle;

/**
 * Body of CIRCLE_MANAGER_DISSMISS_USER, sent as Gson's JSON of the fields: lifts the ban of a user
 * in a circle.
 */
public class CircleForbiddenUserDelBean {
    private String circle_id;
    private String user_id;

    public CircleForbiddenUserDelBean(String circle_id, String user_id) {
        this.circle_id = circle_id;
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "CircleForbiddenUserDelBean{" +
                "circle_id='" + circle_id + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
