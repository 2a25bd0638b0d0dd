// Stand-in for LitePal (org.litepal, not served): base class of the stored models.
package org.litepal.crud;

public class LitePalSupport {

    /**
     * 行 id，0 表示尚未入库
     */
    long baseObjId;

    /**
     * 未入库则插入一行；已入库则按 id 更新全部字段
     */
    public boolean save() {
        try {
            DataHandler.save(this);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除本对象对应的行，返回删除的行数
     */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = DataHandler.delete(this, baseObjId);
        baseObjId = 0;
        return rows;
    }

    /**
     * 按 id 更新：与新建对象取值相同(默认值)的字段不更新，与 LitePal 相同
     */
    public int update(long id) {
        return DataHandler.update(this, id);
    }
}
