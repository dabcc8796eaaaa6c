package com.cybero.XqcManager.main.bean;

import com.cybero.XqcManager.personCenter.view.RefreshAdapterBaseBean;

/**
 * Notice list item; read equals NO_READ when unread.
 */
public class ResMsgItem extends RefreshAdapterBaseBean {
    public static final int NO_READ=0;
    /**
     * id	int	是	信息id
     * title	String	是	通知标题
     * text	String	是	通知内容
     * read	int	是	0:否
     * 1:是
     * createTime	long	是	通知时间
     */

    public Integer id;
    public String title;
    public String text;
    public Integer read;
    public Long createTime;
}
