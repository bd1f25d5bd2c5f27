package cn.lanlelin.quicklibrary.custom.bean;

import java.io.Serializable;

/**
 * Base class of the data models and the database entities.
 */
public class BaseModel implements Serializable {
}
