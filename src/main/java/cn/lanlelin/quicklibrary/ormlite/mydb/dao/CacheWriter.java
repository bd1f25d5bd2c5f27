package cn.lanlelin.quicklibrary.ormlite.mydb.dao;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

/**
 * model 写入基类，save 交由 write 实现
 */

public abstract  class CacheWriter {
    /**
     * Subclasses decide how a model is persisted.
     */
    public void save(BaseModel model){
        write(model);
    }

    /**
     * 写入 model
     * @param model
     */
    public abstract void write(BaseModel model);
}
