package com.wp.common.database.dao;

// The column names are declared as the nested interface AppInfoDao.Table.
