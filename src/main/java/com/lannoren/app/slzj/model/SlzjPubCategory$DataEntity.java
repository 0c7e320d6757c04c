package com.lannoren.app.slzj.model;

    /**
     * The type Data entity.
     */
    public class SlzjPubCategory$DataEntity {
        public String one_id;
        public String one_name;

        /**
         * A back reference to the enclosing response.
         */
        final SlzjPubCategory category;

        public SlzjPubCategory$DataEntity(SlzjPubCategory category){
            this.category = category;
        }

    }
