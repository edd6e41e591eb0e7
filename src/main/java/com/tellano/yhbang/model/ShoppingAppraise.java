/*
 * Holds one product review: the reviewer's int avatar reference and nickname, a float rating, a
 * time and a text kept as strings, and a list of int image references. It also holds one extra
 * string, imageMor, that only its setter fills. The six-argument constructor sets everything
 * except imageMor, and toString leaves imageMor out as well.
 */
package com.tellano.yhbang.model;

import java.util.List;

/**
 * 商品评价的实体类
 */
public class ShoppingAppraise {
   
    //用户头像
    private int userPtoto;
    //用户昵称
    private String userName;
    //用户的评论等级
    private float grade;
    //评论时间
    private String appraiseTime;
    //评论内容
    private String appraiseContent;
    //评论的图片
    private List<Integer> appraiseImags;
    /**
     * Not covered by either constructor or by toString, so it stays null unless setImageMor is
     * called.
     */
    private String imageMor;

    public String getImageMor() {
		return imageMor;
	}

	public void setImageMor(String imageMor) {
		this.imageMor = imageMor;
	}

	public ShoppingAppraise() {}
    
    public ShoppingAppraise(int userPtoto,String userName,float grade,String appraiseTime,
            String appraiseContent,List<Integer> appraiseImags) {
        this.userPtoto = userPtoto;
        this.userName = userName;
        this.grade = grade;
        this.appraiseTime = appraiseTime;
        this.appraiseContent = appraiseContent;
        // Stores the caller's list reference directly, so later changes to that list are visible
        // through getAppraiseImags; a null list stays null.
        this.appraiseImags = appraiseImags;
    }
    
    public int getUserPtoto() {
        return userPtoto;
    }

    public void setUserPtoto(int userPtoto) {
        this.userPtoto = userPtoto;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public float getGrade() {
        return grade;
    }

    public void setGrade(float grade) {
        this.grade = grade;
    }


    public String getAppraiseTime() {
        return appraiseTime;
    }


    public void setAppraiseTime(String appraiseTime) {
        this.appraiseTime = appraiseTime;
    }


    public String getAppraiseContent() {
        return appraiseContent;
    }

    public void setAppraiseContent(String appraiseContent) {
        this.appraiseContent = appraiseContent;
    }

    /**
     * Returns the same list instance that was stored, not a copy.
     */
    public List<Integer> getAppraiseImags() {
        return appraiseImags;
    }

    public void setAppraiseImags(List<Integer> appraiseImags) {
        this.appraiseImags = appraiseImags;
    }

    @Override
    public String toString() {
        return "ShoppingAppraise [userPtoto=" + userPtoto + ", userName=" + userName + ", grade=" + grade
                + ", appraiseTime=" + appraiseTime + ", appraiseContent=" + appraiseContent + ", appraiseImags="
                + appraiseImags + "]";
    }

    
}
