/*
 * Holds one page request as offset and size plus the row total, and derives the page count and
 * current page from them.
 */
package net.drasazo.bean;

/**
 * 分页信息：从第offset条（0起）开始取pageSize条，new Pager(0, 1)即第一条
 */
public class Pager {

    private int offset;
    private int pageSize;

    /**
     * 数据总条数，为0时分页查询会先统计总数
     */
    private int dataTotal;

    public Pager(int offset, int pageSize) {
        this.offset = offset;
        this.pageSize = pageSize;
    }

    public int getOffset() {
        return offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    /**
     * 总页数
     */
    public int getPageTotal() {
        // Ceiling division: 45 rows at pageSize 10 gives (45+9)/10 = 4 pages, and a pageSize of 0
        // or less gives 0 instead of dividing by zero.
        return pageSize <= 0 ? 0 : (dataTotal + pageSize - 1) / pageSize;
    }

    /**
     * 当前页（1起）
     */
    public int getCurrentPage() {
        // Offset 20 at pageSize 10 gives page 3, and offset 25 does too because the division
        // truncates.
        return pageSize <= 0 ? 1 : offset / pageSize + 1;
    }
}
