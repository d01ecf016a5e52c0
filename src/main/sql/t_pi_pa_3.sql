create table t_pi_pa_3 (indicator_id numeric(19), epoch_seconds numeric(19), value float);
