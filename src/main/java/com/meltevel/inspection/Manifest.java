/*
 * Holds the maps receive permission name as a nested string constant.
 */
package com.meltevel.inspection;

    public final class Manifest {
        public static final class permission{
            public static final String MAPS_RECEIVE="com.meltevel.inspection.permission.MAPS_RECEIVE";
        }
    }
