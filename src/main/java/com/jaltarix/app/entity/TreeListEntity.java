/*
 * Models an organisation tree as fixed nested classes. TreeListEntity holds ListBeanX items, each
 * ListBeanX holds ListBean items, each ListBean holds ListBeanY items, and each ListBeanY holds
 * ListBeanZ items, which have no list of their own. Every level carries the same deptId and
 * deptName pair, so walking the tree means calling getList at each level down to ListBeanZ. Lists
 * are stored and returned by reference, and each level's list is null until it is set.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

import java.util.List;

/**
 * 树形组织: each level has its id, its name and the next level (five levels in all).
 */
public class TreeListEntity extends BaseItemData {

    private String deptId;
    private String deptName;
    /**
     * A null list, here and at each lower level, means no children were set, so a walk must check
     * for null before looping and not only for an empty list.
     */
    private List<ListBeanX> list;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * ListBeanX is the second level; outside this file its full name is TreeListEntity.ListBeanX.
     */
    public static class ListBeanX extends BaseItemData {

        private String deptId;
        private String deptName;
        private List<ListBean> list;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * This ListBean is the third level and a different class from MainEntity.ListBean, so code
         * that uses both must name this one through its outer classes.
         */
        public static class ListBean extends BaseItemData {

            private String deptId;
            private String deptName;
            private List<ListBeanY> list;

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public List<ListBeanY> getList() {
                return list;
            }

            public void setList(List<ListBeanY> list) {
                this.list = list;
            }

            /**
             * ListBeanY is the fourth level, and its children are ListBeanZ items.
             */
            public static class ListBeanY extends BaseItemData {

                private String deptId;
                private String deptName;
                private List<ListBeanZ> list;

                public String getDeptId() {
                    return deptId;
                }

                public void setDeptId(String deptId) {
                    this.deptId = deptId;
                }

                public String getDeptName() {
                    return deptName;
                }

                public void setDeptName(String deptName) {
                    this.deptName = deptName;
                }

                public List<ListBeanZ> getList() {
                    return list;
                }

                public void setList(List<ListBeanZ> list) {
                    this.list = list;
                }

                /**
                 * ListBeanZ is the bottom level and has no list field, so the tree cannot go
                 * deeper than this class; entries nested under a fifth-level item have no field to
                 * land in.
                 */
                public static class ListBeanZ extends BaseItemData {

                    private String deptId;
                    private String deptName;

                    public String getDeptId() {
                        return deptId;
                    }

                    public void setDeptId(String deptId) {
                        this.deptId = deptId;
                    }

                    public String getDeptName() {
                        return deptName;
                    }

                    public void setDeptName(String deptName) {
                        this.deptName = deptName;
                    }
                }
            }
        }
    }
}
