package com.evrovex.diary.network.newentity;

import com.evrovex.diary.network.entity.BaseEntity;

import java.io.Serializable;

/**
 * The user's time coins and points, and how many points one coin costs.
 */
public class CoinEntity extends BaseEntity {
    private int exchangeRate;
    private Member member;

    public int getExchangeRate() {
        return exchangeRate;
    }

    public Member getMember() {
        return member;
    }

    public static class Member implements Serializable {
        private int coin;
        private int score;

        public int getCoin() {
            return coin;
        }

        public int getScore() {
            return score;
        }
    }
}
