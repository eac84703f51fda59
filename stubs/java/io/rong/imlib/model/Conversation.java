// Stand-in for RongCloud IMLib's Conversation (types only).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only four of the SDK's conversation types are here.
         */
        PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
