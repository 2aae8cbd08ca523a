// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters (SectionedRecyclerViewAdapter
// library by luizgrp, not served by any registry): the layout resources of one Section, built with
// SectionParameters.builder().itemResourceId(..).headerResourceId(..).build(). Only the members the app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {

    /** Layout of each item row; always set. */
    final int itemResourceId;
    /** Layout of the header row, or null when the section has no header. */
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private Integer itemResourceId;
        private Integer headerResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            if (itemResourceId == null) {
                throw new IllegalStateException("SectionParameters: itemResourceId is required");
            }
            return new SectionParameters(this);
        }
    }
}
