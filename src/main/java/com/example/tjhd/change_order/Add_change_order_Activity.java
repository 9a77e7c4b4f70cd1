package com.example.tjhd.change_order;

/** Holds the chosen-user type of the change order forms (the approver picked in EngApprovalActivity). */
public class Add_change_order_Activity {

    /** A chosen user: name, enterprise id, user id and the role it is chosen for. */
    public static class users_item {
        private String name;
        private String eid;
        private String uid;
        private String role;

        public users_item(String name, String eid, String uid, String role) {
            this.name = name;
            this.eid = eid;
            this.uid = uid;
            this.role = role;
        }

        public String getUid() {
            return uid;
        }
    }
}
