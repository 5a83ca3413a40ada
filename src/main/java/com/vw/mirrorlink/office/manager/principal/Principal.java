/*
 * Base for sources that answer queries with DealerEntity lists and push each result list to a
 * single Spectator. Subclasses implement both queryData forms and call triggerSpectator when
 * results are ready, either inside queryData itself or later from asynchronous work. DealerEntity
 * carries the id, name, coordinates, type and address shared by all sources, and derives a display
 * label from them.
 */
package com.vw.mirrorlink.office.manager.principal;

import android.content.Context;

import java.util.List;

public abstract class Principal {


    public static interface Spectator {
        void onFinished(List<DealerEntity> pSearchResult);
    }


    public static class DealerEntity {


        public enum TypeParam {
            GOOGLE,
            GOOGLE_STREET,
            CONTACT,
            CALENDAR,
            NONE
        }

        /**
         * Stays NONE until a source sets it, as the contact address search does with CONTACT.
         */
        private TypeParam typeParam = TypeParam.NONE;

        private String id;
        private String name;
        private String label;
        private double mLat;
        private double mLng;
        private String mLocationAddress;

        public DealerEntity(final String pId, final String pName) {
            this.id = pId;
            this.name = pName;
            this.label = null; // label will be created lazily
        }

        /**
         * The id defaults to an empty string.
         */
        public DealerEntity(final String pName) {
            this("", pName);
        }

        public String getId() {
            return id;
        }

        /**
         * Stores the numeric id as its decimal string, so getId always returns text.
         */
        public void setId(final long id) {
            this.id = String.valueOf(id);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Built on the first call and then cached, so a later setName or setAddress does not
         * refresh the label.
         */
        public String getLabel() {
            if (label == null) {
                createLabel();
            }
            return label;
        }

        public double getLat() {
            return mLat;
        }

        public void setLat(double mLat) {
            this.mLat = mLat;
        }

        public double getLng() {
            return mLng;
        }

        public void setLng(double mLng) {
            this.mLng = mLng;
        }

        public TypeParam getTypeParam() {
            return typeParam;
        }

        public void setTypeParam(TypeParam typeParam) {
            this.typeParam = typeParam;
        }

        public String getAddress() {
            return mLocationAddress;
        }

        public void setAddress(String pAddress) {
            this.mLocationAddress = pAddress;
        }

        @Override
        public String toString() {
            return name;
        }

        /**
         * Avoids repeating the name. Name "Cafe" with no address gives "Cafe". An address "Cafe,
         * Main St" already contains the name and is used alone. An address "Main St" gives "Cafe,
         * Main St".
         */
        private void createLabel() {
            if (mLocationAddress == null || name.equals(mLocationAddress)) {
                label = name;
            } else if (mLocationAddress.contains(name)) {
                label = mLocationAddress;
            } else {
                label = name + ", " + mLocationAddress;
            }
        }
    }

    private final Context mContext;

    private Spectator mSpectator;

    public Principal(final Context pContext) {
        this.mContext = pContext;
    }

    public Context getContext() {
        return mContext;
    }


    public void setSpectator(final Spectator pSpectator) {
        this.mSpectator = pSpectator;
    }

    /**
     * Calls the spectator directly on the caller's thread. A spectator must be set through
     * setSpectator before any source reports results.
     */
    protected void triggerSpectator(final List<DealerEntity> pResult) {
        mSpectator.onFinished(pResult);
    }

    public abstract List<? extends DealerEntity> queryData();

    public abstract List<? extends DealerEntity> queryData(final DealerEntity pDealerEntity);
}
