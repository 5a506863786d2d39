/*
 * Describes one group notice: a string id and numeric type, the requester, the group and the
 * receiver as small nested holders, plus a status and two time fields kept as strings.
 */
package com.pellevel.hongapp.model;

public class GroupNoticeInfoResult {

    /**
     * id : 232
     * type : 5
     * requester : {"id":"b7b860b9-af14-4035-886f-aa117fa4e5c2"}
     * group : {"id":"aed8ff99-885d-4ce9-9512-601c24cb5b55","name":"邀请测试"}
     * receiver : {"id":"b7b860b9-af14-4035-886f-aa117fa4e5c2"}
     * status : 0
     * timestamp : 1523886597000
     */

    public String id;
    public int type;
    public Requester requester;
    public Group group;
    public Receiver receiver;
    public int status;
    /**
     * Kept as a String, so callers must parse it before doing time arithmetic; createdAt is a
     * second, separate time field.
     */
    public String timestamp;
    public String createdAt;

    /**
     * Requester and Receiver share the same id-and-nickname shape but stay distinct types, so one
     * cannot be assigned where the other is expected.
     */
    public static class Requester {
        /**
         * id : b7b860b9-af14-4035-886f-aa117fa4e5c2
         */

        public String id;
        public String nickname;

        public Requester(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public static class Group {
        /**
         * id : aed8ff99-885d-4ce9-9512-601c24cb5b55
         * name : 邀请测试
         */

        public String id;
        public String name;

        public Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Receiver {
        /**
         * id : b7b860b9-af14-4035-886f-aa117fa4e5c2
         */

        public String id;
        public String nickname;

        public Receiver(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }
}
