package com.lannoren.app.slzj.model;

    /**
     * The type List data.
     */
    public class SlzjMgrModel$DataEntity$ListData {

        public String id;
        public String one_id;
        public String one_name;
        public String zz_name;
        public String xh_name;
        public String tx_use;
        public String place;
        public String price;
        /**
         * Passed through ContainerUtils.formatBill before it is shown.
         */
        public int bill;
        public int is_validate;
        /**
         * The display text for the validate action, shown as it arrives.
         */
        public String validate;
        public String sy_sl;
        /**
         * A boxed Boolean, so it can be null when absent.
         */
        public Boolean isChange;

        /**
         * Holds the enclosing entity and is never serialized as a field.
         */
        final SlzjMgrModel$DataEntity dataEntity;

        public SlzjMgrModel$DataEntity$ListData(SlzjMgrModel$DataEntity dataEntity){
            this.dataEntity = dataEntity;
        }

    }
