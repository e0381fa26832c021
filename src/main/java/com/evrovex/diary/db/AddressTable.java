/*
 * Maps one address record to the ORMLite table "addresstable", with a generated row id and plain
 * string columns. The copy constructor fills the columns from an AddressListEntity.DataBean. It
 * takes userid from SPUtils.getUserId at construction time rather than from the item, so the row
 * is tagged with whatever id that call returns at the moment the object is built.
 */
package com.evrovex.diary.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.evrovex.diary.network.entity.AddressListEntity;
import com.evrovex.diary.utils.SPUtils;

@DatabaseTable(tableName = "addresstable")
public class AddressTable {

    @DatabaseField(generatedId = true)
    public long   table_id;

    @DatabaseField
    public String addressid;
    @DatabaseField
    public String username;
    @DatabaseField
    public String phone;
    @DatabaseField
    public String area;
    @DatabaseField
    public String address;
    @DatabaseField
    public String userid;


    /**
     * ORMLite needs this no-argument constructor to create objects for rows it reads back.
     */
    public AddressTable() {
        super();
    }

    public AddressTable(AddressListEntity.DataBean item) {
        super();
        this.addressid                      = item.addressid;
        this.username                       = item.username;
        this.phone                          = item.phone;
        this.area                           = item.area;
        this.address                        = item.address;
        this.userid                         = SPUtils.getUserId();
    }
}
