package com.lannoren.app.slzj.model;

    public class SlzjXhMgr$DataEntity {
        public String id;
        public String one_name;
        public String xh_name;
        public String tx_use;

        /**
         * Refers to the enclosing list holder.
         */
        final SlzjXhMgr mgr;

        public SlzjXhMgr$DataEntity(SlzjXhMgr mgr){
            this.mgr = mgr;
        }
    }
